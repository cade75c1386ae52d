/*
 * Bundles a full resume: the header dto plus lists of education, language and work entries, where
 * the work list reuses an entity type.
 */
package cn.com.fenlatro.sjjx2.bis.stu.ws0030;

import cn.com.fenlatro.sjjx2.bis.stu.entity.TResumeWork;

import java.io.Serializable;
import java.util.List;

public class Ws0030ResumeInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;

	public Ws0030ResumeDto resumeDto;
	public List<Ws0030ResumeEduDto> tResumeEduList;
	public List<Ws0030ResumeLanguageDto> resumeLanguageDtoList;
	public List<TResumeWork> tResumeWorkList;
}
