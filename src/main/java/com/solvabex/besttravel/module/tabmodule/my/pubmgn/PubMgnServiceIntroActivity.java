package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

/**
 * The service-introduction editor's choices (the editor itself is not in this project): a draft stores the index
 * of its service time and of its language (table mgn_introduce, ser_time and ser_language).
 */
public class PubMgnServiceIntroActivity {
    public static String[] SERVICE_TIMES = {"4小时", "8小时", "12小时", "24小时"};
    public static String[] LANGUAGES = {"中文", "英文", "日语"};
}
