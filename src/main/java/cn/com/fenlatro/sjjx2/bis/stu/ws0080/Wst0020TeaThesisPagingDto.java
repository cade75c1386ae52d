/*
 * Serializable page of teacher thesis records with a total page count and a string no-data marker;
 * because it declares two constructors, it has no no-argument one.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0080;

import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchGradTeaThesis;

import java.io.Serializable;
import java.util.List;

public class Wst0020TeaThesisPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;

    /**
     * Sets all three fields from its arguments.
     */
    public Wst0020TeaThesisPagingDto(int totalPageNo, String noData, List<MSchGradTeaThesis> mSchGradTeaThesisList) {
        super();
        this.totalPageNo = totalPageNo;
        this.mSchGradTeaThesisList = mSchGradTeaThesisList;
        this.noData = noData;
    }

    /**
     * Leaves noData at its default, null.
     */
    public Wst0020TeaThesisPagingDto(int totalPageNo, List<MSchGradTeaThesis> mSchGradTeaThesisList) {
        super();
        this.totalPageNo = totalPageNo;
        this.mSchGradTeaThesisList = mSchGradTeaThesisList;
    }

    /**
     * Stores the caller's list reference as given.
     */
    public List<MSchGradTeaThesis> mSchGradTeaThesisList;
    
    public String noData;

}
