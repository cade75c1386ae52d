/*
 * Key names for recruitment JSON: job, company, region and resume ids, display flags and dates.
 * RESUME_INFO_DTO is the key under which a resume travels as JSON.
 */
package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>
 * 招聘json规则
 * </p>
 */
public interface WS0030JsonKey {

    /** Ｒｅｓｐｏｎｓｅのキーワード */
    String CLS2_ID = "cls2Id";
    String RESUME_ID = "resumeId";
    String CITY_ID = "cityId";
    String PROVINCE_ID = "provinceId";
    String LIMIT_FLG = "limitFlg";
    String JOB_ID = "jobId";
    String CMP_ID = "cmpId";
    String JOB_NM = "jobNm";
    String JOB_TYPE = "jobType";
    String RELEASE_DATE = "releaseDate";
    String CURRENT_DATE = "currentDate";
    String SENDED_FLG = "sendedFlg";
    String NEW_HOT_FLG = "newHotFlg";
    /** Request define */

    // 简历JSON
    String RESUME_INFO_DTO = "resumeInfoDto";

}
