/*
 * Holds one widget row as an int skin and twenty string slots, option_01 to option_20, each with a
 * getter and a setter. Because every field is settable, a row can be filled by deserialization or
 * built and edited in code. MainWidgetLIstResponse extends this class, so board cards carry the
 * same skin and slots, and a change here changes both shapes.
 */
package com.daltezo.bible.api.models;

/**
 * One widget row of a YouTube detail screen (GET_CONTENT_WIDGET2).
 */
public class DetailWidgetModel {

    /**
     * A row whose JSON lacks this key has skin 0 rather than an error.
     */
    private int skin;
    /**
     * The slot names are zero-padded, so only the key option_01 fills this field; Gson matches
     * field names exactly and drops a key spelled option_1.
     */
    private String option_01;
    private String option_02;
    private String option_03;
    private String option_04;
    private String option_05;
    private String option_06;
    private String option_07;
    private String option_08;
    private String option_09;
    private String option_10;
    private String option_11;
    private String option_12;
    private String option_13;
    private String option_14;
    private String option_15;
    private String option_16;
    private String option_17;
    private String option_18;
    private String option_19;
    /**
     * This is the last slot, so a twenty-first option in the JSON has no field and is dropped
     * during parsing.
     */
    private String option_20;

    public int getSkin() {
        return skin;
    }

    /**
     * Unlike the read-only response models, this setter lets code change a row's skin after
     * parsing.
     */
    public void setSkin(int skin) {
        this.skin = skin;
    }

    public String getOption_01() {
        return option_01;
    }

    /**
     * Setters store the reference as given, null included, with no trimming or checks.
     */
    public void setOption_01(String option_01) {
        this.option_01 = option_01;
    }

    public String getOption_02() {
        return option_02;
    }

    public void setOption_02(String option_02) {
        this.option_02 = option_02;
    }

    public String getOption_03() {
        return option_03;
    }

    public void setOption_03(String option_03) {
        this.option_03 = option_03;
    }

    public String getOption_04() {
        return option_04;
    }

    public void setOption_04(String option_04) {
        this.option_04 = option_04;
    }

    public String getOption_05() {
        return option_05;
    }

    public void setOption_05(String option_05) {
        this.option_05 = option_05;
    }

    public String getOption_06() {
        return option_06;
    }

    public void setOption_06(String option_06) {
        this.option_06 = option_06;
    }

    public String getOption_07() {
        return option_07;
    }

    public void setOption_07(String option_07) {
        this.option_07 = option_07;
    }

    public String getOption_08() {
        return option_08;
    }

    public void setOption_08(String option_08) {
        this.option_08 = option_08;
    }

    public String getOption_09() {
        return option_09;
    }

    public void setOption_09(String option_09) {
        this.option_09 = option_09;
    }

    /**
     * Getters return whatever the last parse or setter stored, and a slot nothing has touched is
     * null.
     */
    public String getOption_10() {
        return option_10;
    }

    public void setOption_10(String option_10) {
        this.option_10 = option_10;
    }

    public String getOption_11() {
        return option_11;
    }

    public void setOption_11(String option_11) {
        this.option_11 = option_11;
    }

    public String getOption_12() {
        return option_12;
    }

    public void setOption_12(String option_12) {
        this.option_12 = option_12;
    }

    public String getOption_13() {
        return option_13;
    }

    public void setOption_13(String option_13) {
        this.option_13 = option_13;
    }

    public String getOption_14() {
        return option_14;
    }

    public void setOption_14(String option_14) {
        this.option_14 = option_14;
    }

    public String getOption_15() {
        return option_15;
    }

    public void setOption_15(String option_15) {
        this.option_15 = option_15;
    }

    public String getOption_16() {
        return option_16;
    }

    public void setOption_16(String option_16) {
        this.option_16 = option_16;
    }

    public String getOption_17() {
        return option_17;
    }

    public void setOption_17(String option_17) {
        this.option_17 = option_17;
    }

    public String getOption_18() {
        return option_18;
    }

    public void setOption_18(String option_18) {
        this.option_18 = option_18;
    }

    public String getOption_19() {
        return option_19;
    }

    public void setOption_19(String option_19) {
        this.option_19 = option_19;
    }

    /**
     * Renaming any slot field changes the JSON key it is filled from, so that slot would read null
     * after parsing.
     */
    public String getOption_20() {
        return option_20;
    }

    public void setOption_20(String option_20) {
        this.option_20 = option_20;
    }
}
