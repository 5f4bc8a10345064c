/*
 * Holds one passenger of a multi-city flight booking: pax type and a type int, age, title, first
 * and last name, date of birth, the pp fields with code and name pairs for issuing country and
 * nationality, and the ssrDetail string. FlightMultiCityPaxAdapter reads the first name to choose
 * between an "Add" row and the filled name.
 */
package com.dordevo.bontonb2b.AdapterAndItems.Flight;

/**
 * One passenger row of FlightMultiCityBookActivity, filled from FlightMultiCityPaxFormScreen.
 */
public class FlightMultiCityPaxItem {

    private int type;
    /**
     * fName stays null until setfName runs, and that null is what marks the row as unfilled in the
     * list.
     */
    private String age, paxType, title, fName, lName, dob, ssrDetail;
    /**
     * Issuing country and nationality each keep a code and a name; this class has getters only for
     * the codes.
     */
    private String ppNumber, ppExprDate, ppIssuingCountry, ppIssuingCountryName, ppIssuingNationality, ppIssuingNationalityName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPaxType() {
        return paxType;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    /**
     * No meal and no baggage chosen: an empty SSR array, which the booking still parses.
     */
    public void setAllMealBaggage() {
        // ssrDetail is null until setSsrDetail or this method runs.
        ssrDetail = "[]";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPpNumber() {
        return ppNumber;
    }

    public void setPpNumber(String ppNumber) {
        this.ppNumber = ppNumber;
    }

    public String getPpExprDate() {
        return ppExprDate;
    }

    public void setPpExprDate(String ppExprDate) {
        this.ppExprDate = ppExprDate;
    }

    public String getPpIssuingCountry() {
        return ppIssuingCountry;
    }

    public void setPpIssuingCountry(String ppIssuingCountry) {
        this.ppIssuingCountry = ppIssuingCountry;
    }

    public void setPpIssuingCountryName(String ppIssuingCountryName) {
        this.ppIssuingCountryName = ppIssuingCountryName;
    }

    public String getPpIssuingNationality() {
        return ppIssuingNationality;
    }

    public void setPpIssuingNationality(String ppIssuingNationality) {
        this.ppIssuingNationality = ppIssuingNationality;
    }

    public void setPpIssuingNationalityName(String ppIssuingNationalityName) {
        this.ppIssuingNationalityName = ppIssuingNationalityName;
    }

    public String getSsrDetail() {
        return ssrDetail;
    }

    /**
     * Overwrites the "[]" from setAllMealBaggage, and the reverse; whichever runs last wins.
     */
    public void setSsrDetail(String ssrDetail) {
        this.ssrDetail = ssrDetail;
    }
}
