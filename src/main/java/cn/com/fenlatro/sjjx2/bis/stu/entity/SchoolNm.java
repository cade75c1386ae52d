/*
 * Sortable school entry that derives a pinyin spelling and an index letter from the name at
 * construction, then orders schools with lettered names first, alphabetically, and "#" names last.
 */
package cn.com.fenlatro.sjjx2.bis.stu.entity;

import cn.com.fenlatro.sjjx2.bis.stu.utils.Cn2Spell;

/**
 * 学校id、名称、拼音实体类
 */
public class SchoolNm implements Comparable<SchoolNm> {

    /**
     * schNm is public, so reassigning it later leaves pinyin and firstLetter unchanged.
     */
    public String schNm;
    
    public String schId;
    
    public String appWsUrl;
    
    public String appLogoPath;

    private String  pinyin;

    private String  firstLetter;
    
    /**
     * Leaves pinyin and firstLetter null, so compareTo on such an instance throws
     * NullPointerException.
     */
    public SchoolNm(){
        
    }
    
    /**
     * Parameter order: appLogoPath comes third and appWsUrl fourth.
     */
    public SchoolNm(String schNm, String schId, String appLogoPath, String appWsUrl){
        this.schNm = schNm;
        this.schId = schId;
        this.appWsUrl = appWsUrl;
        this.appLogoPath = appLogoPath;
        this.pinyin = Cn2Spell.getPinYin(schNm);
        // Upper-cases the first pinyin character; an empty pinyin makes substring(0, 1) throw
        // StringIndexOutOfBoundsException.
        this.firstLetter = this.pinyin.substring(0, 1).toUpperCase();

        // Any character outside ASCII A to Z, such as a digit, becomes "#".
        if (!this.firstLetter.matches("[A-Z]")) {
            this.firstLetter = "#";
        }
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getSchId() {
        return schId;
    }

    public String getSchNm() {
        return schNm;
    }

    public String getAppWsUrl() {
        return appWsUrl;
    }
    
    public String getAppLogoPath() {
        return appLogoPath;
    }

    @Override
    public int compareTo(SchoolNm stu) {
        // A "#" entry sorts after any lettered one. Otherwise case-insensitive pinyin decides, so
        // two schools with equal pinyin compare as 0 and a sorted set keeps only one of them.
        if (this.firstLetter.equals("#") && !stu.getFirstLetter().equals("#")) {
            return 1;
        } else if (!this.firstLetter.equals("#") && stu.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return this.pinyin.compareToIgnoreCase(stu.getPinyin());
        }
    }
}
