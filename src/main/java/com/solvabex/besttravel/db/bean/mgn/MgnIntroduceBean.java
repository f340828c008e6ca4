/*
 * An immutable introduction row with no setters, built through its one constructor.
 * MgnIntroduceImpl.findIntroduce builds it from the query's six columns plus the pubMgnId it was
 * asked for.
 */
package com.solvabex.besttravel.db.bean.mgn;

/** A service draft's introduction (table mgn_introduce); serTime and serLanguage index PubMgnServiceIntroActivity's arrays. */
public class MgnIntroduceBean {
    private int pubMgnId;
    private String title;
    private String serIntro;
    /**
     * Stored as an index rather than a value. Reordering the array it points into changes what
     * already stored drafts show.
     */
    private int serTime;
    private int serLanguage;
    private int serPersons;
    private String serNotice;

    public MgnIntroduceBean(int pubMgnId, String title, String serIntro, int serTime, int serLanguage, int serPersons,
            String serNotice) {
        this.pubMgnId = pubMgnId;
        this.title = title;
        this.serIntro = serIntro;
        this.serTime = serTime;
        this.serLanguage = serLanguage;
        this.serPersons = serPersons;
        this.serNotice = serNotice;
    }

    public int getPubMgnId() {
        return pubMgnId;
    }

    public String getTitle() {
        return title;
    }

    public String getSerIntro() {
        return serIntro;
    }

    public int getSerTime() {
        return serTime;
    }

    public int getSerLanguage() {
        return serLanguage;
    }

    public int getSerPersons() {
        return serPersons;
    }

    public String getSerNotice() {
        return serNotice;
    }
}
