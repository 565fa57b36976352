/*
 * Lists result codes for the card-detail, consumption-record, bottom-bar and validation groups,
 * each given twice: as a String and as an int with the same digits. Nothing links the two forms,
 * so changing one value means changing its twin too.
 */
package com.miratro.utils;

public class ResultCode {

    //卡包  卡详情
    //开卡成功
    public static final String RESULT_CODE_2000 = "2000";
    //开卡失败
    public static final String RESULT_CODE_2010 = "2010";
    //充值成功
    public static final String RESULT_CODE_2020 = "2020";


    //卡包  卡详情
    //开卡成功
    public static final int RESULT_CODE_INT_2000 = 2000;
    //开卡失败
    public static final int RESULT_CODE_INT_2010 = 2010;
    //充值成功
    public static final int RESULT_CODE_INT_2020 = 2020;


    //消费记录   ;
    //查询记录成功
    public static final String RESULT_CODE_3010 = "3010";
    //查询记录失败
    public static final String RESULT_CODE_3020 = "3020";
    //查询记录成功
    public static final int RESULT_CODE_INT_3010 = 3010;
    //查询记录失败
    public static final int RESULT_CODE_INT_3020 = 3020;


    //底部栏信息  ;
    //查询记录成功
    public static final String RESULT_CODE_4010 = "4010";
    //查询记录失败
    public static final String RESULT_CODE_4020 = "4020";
    //查询记录成功
    public static final String RESULT_CODE_4060 = "4060";
    /**
     * 4061 has a String and an int form like the rest, in the bottom-bar group next to 4060.
     */
    public static final String RESULT_CODE_4061 = "4061";


    //查询记录成功
    public static final int RESULT_CODE_INT_4010 = 4010;
    //查询记录失败
    public static final int RESULT_CODE_INT_4020 = 4020;
    //查询记录成功
    public static final int RESULT_CODE_INT_4060 = 4060;
    public static final int RESULT_CODE_INT_4061 = 4061;

    //验证数据
    public static final String RESULT_CODE_10010 = "10010";
    /**
     * Validation codes 10010 and 10020 each pair a String with an int, following the same scheme
     * as the groups above.
     */
    public static final int RESULT_CODE_INT_10010 = 10010;
    public static final String RESULT_CODE_10020 = "10020";
    public static final int RESULT_CODE_INT_10020 = 10020;

}
