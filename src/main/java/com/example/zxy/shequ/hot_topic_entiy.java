/*
 * Holds one topic entry's display data as a plain Serializable bean, so it can travel inside an
 * Intent or Bundle. The fields are an image reference, a name, a long timestamp, an optional
 * title, content, and two further strings, clubZan and clubHF. Three constructors fill different
 * subsets of the fields. Whatever a constructor leaves out stays null, or 0 for the time, until a
 * setter assigns it. Getters and setters only read and write fields, with no checks.
 */
package com.example.zxy.shequ;

import java.io.Serializable;

//热门话题
public class hot_topic_entiy implements Serializable {


    private String clubImage;
    private String clubName;
    private long clubTime;
    private String clubTitle;
    private String clubContent;

    private String clubZan;
    private String clubHF;

    /**
     * Leaves clubTitle, clubZan and clubHF null.
     */
    public hot_topic_entiy(String clubImage, String clubName, long clubTime,
                           String clubContent) {

        this.clubImage = clubImage;
        this.clubName = clubName;
        this.clubTime = clubTime;
        this.clubContent = clubContent;
    }

    /**
     * Same as the four-argument form plus clubZan and clubHF; clubTitle stays null.
     */
    public hot_topic_entiy(String clubImage, String clubName, long clubTime,
                           String clubContent, String clubzan, String clubHF) {

        this.clubImage = clubImage;
        this.clubName = clubName;
        this.clubTime = clubTime;
        this.clubContent = clubContent;
        clubZan = clubzan;
        this.clubHF = clubHF;

    }

    /**
     * The only constructor that sets clubTitle; clubZan and clubHF stay null.
     */
    public hot_topic_entiy(String mrzz_pic, String mrzz_name, long nowTime,
                           String mrzz_title, String mrzz_content) {
        this.clubImage = mrzz_pic;
        this.clubName = mrzz_name;
        this.clubTime = nowTime;
        this.clubTitle = mrzz_title;
        this.clubContent = mrzz_content;
    }

    public String getClubImage() {
        return clubImage;
    }

    public void setClubImage(String clubImage) {
        this.clubImage = clubImage;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public long getClubTime() {
        return clubTime;
    }

    /**
     * clubTime is stored as given; nothing here fixes its unit or range.
     */
    public void setClubTime(long nowTime) {
        this.clubTime = nowTime;
    }

    public String getClubTitle() {
        return clubTitle;
    }

    public void setClubTitle(String clubTitle) {
        this.clubTitle = clubTitle;
    }

    public String getClubContent() {
        return clubContent;
    }

    public void setClubContent(String clubContent) {
        this.clubContent = clubContent;
    }

    public String getClubZan() {
        return clubZan;
    }

    public void setClubZan(String clubZan) {
        this.clubZan = clubZan;
    }

    public String getClubHF() {
        return clubHF;
    }

    public void setClubHF(String clubHF) {
        this.clubHF = clubHF;
    }


}
