package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>
 * 论文管理json规则
 * </p>
 */
public interface WS0080JsonKey {
    //Request
    // 论文id
    String THESIS_ID="thesisId";

    // 论文标题
    String THESIS_NM="thesisNm";

    // 学生姓名
    String STU_NM="stuNm";

    // 论文类型
    String THESIS_TYPE="thesisType";

    // 研究领域
    String RESE_AREA="reseArea";
    // 学生Id
    String STU_ID="stuId";

    // 专业id
    String MAJOR_ID="majorId";

    // 学校id
    String SCH_ID="schId";

    // 学年id
    String SCH_YEAR_ID="schYearId";

    // 序号
    String SEQ_NO="seqNo";

    // 备注
    String REMARK="remark";


}
