package cn.com.fenlatro.sjjx2.bis.stu.json_key;

/**
 * <p>待办 json规则
 */
public interface WC0120JsonKey {

    //Requestのキーワード

    String WF_NO = "wfNo";
}
