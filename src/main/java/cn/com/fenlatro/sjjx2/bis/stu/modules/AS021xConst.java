package cn.com.fenlatro.sjjx2.bis.stu.modules;

/**
 * AS modules Constant
 *
 */
public interface AS021xConst {
    // 代码
    public static final String PRG_ID = "ws0040";
    // request code


    interface StartActivityForResult {
        /**
         * The two codes must differ so results can be told apart.
         */
        int ADD_CODE = 2;

        int ENTERPRISE_CODE = 1;
    }

    // 数据接收
    interface IntentKey {
        String COMLIST = "comlist";
    }
}
