/*
 * Holds one guest row for a hotel booking: title and names, the child-age and room-title flags,
 * the room index groupId, age with its bounds, and guest counts. On a room's first row it also
 * carries the room's id, plan and meal codes, name, meal info, cancellation conditions, prices and
 * refund flag. HotelRoomPaxAdapter reads groupId, askForAge, showRoomTitle, age, the names and the
 * room header fields to draw each row.
 */
package com.dordevo.bontonb2b.AdapterAndItems.Hotel;

/**
 * One guest row of HotelPaxInfoScreen. The room fields are set only on a room's first row, which
 * shows the room title.
 */
public class HotelRoomPaxItems {

    private String roomId, planCode, roomName, mealInfo, mealCode, freeCancellationCondition, otherCancellationCondition;
    private String fName, lName, title;
    /**
     * showRoomTitle decides whether the adapter draws the room header; askForAge marks a child
     * row, which is labelled with its age and left out of the adult numbering.
     */
    private boolean sharingBed, refundable, showRoomTitle, askForAge;
    private double roomPrice, purchasePrice;
    /**
     * groupId is the 0-based room index, so the adapter shows groupId 1 as "Room 2"; adult, child
     * and infant hold counts as given.
     */
    private int adult, child, infant, groupId, age, minAge, maxAge;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getMealInfo() {
        return mealInfo;
    }

    public void setMealInfo(String mealInfo) {
        this.mealInfo = mealInfo;
    }

    public String getMealCode() {
        return mealCode;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public void setFreeCancellationCondition(String freeCancellationCondition) {
        this.freeCancellationCondition = freeCancellationCondition;
    }

    public void setOtherCancellationCondition(String otherCancellationCondition) {
        this.otherCancellationCondition = otherCancellationCondition;
    }

    /**
     * May return null or empty; the adapter shows "Add guest" for both.
     */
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSharingBed() {
        return sharingBed;
    }

    public void setSharingBed(boolean sharingBed) {
        this.sharingBed = sharingBed;
    }

    public boolean isRefundable() {
        return refundable;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public boolean isShowRoomTitle() {
        return showRoomTitle;
    }

    public void setShowRoomTitle(boolean showRoomTitle) {
        this.showRoomTitle = showRoomTitle;
    }

    public boolean isAskForAge() {
        return askForAge;
    }

    public void setAskForAge(boolean askForAge) {
        this.askForAge = askForAge;
    }

    public void setRoomPrice(double roomPrice) {
        this.roomPrice = roomPrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getInfant() {
        return infant;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Rows of one room must share the same groupId, as the adapter's adult numbering compares it
     * across rows.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getAge() {
        return age;
    }

    /**
     * setAge, setMinAge and setMaxAge take any int; nothing in this class checks that age lies
     * between minAge and maxAge.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }
}
