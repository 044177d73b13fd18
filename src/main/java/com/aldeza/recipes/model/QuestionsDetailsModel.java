/*
 * Serializable, mutable record for one question or content item, holding an int content version, a
 * long creation value and sixteen String properties behind plain getters and setters. Every String
 * field starts as "", so a freshly built object returns empty strings instead of null until a
 * setter is handed null, and setters store values unchanged. Flag-like fields such as isBookmark,
 * isRead, isHistory and isHtml are Strings, so this class does not define which text means true.
 */
package com.aldeza.recipes.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before the change then fail to deserialize.
 */
public class QuestionsDetailsModel implements Serializable {
    /**
     * The two number fields are primitives and start at 0, unlike the Strings, so 0 is what an
     * unset version or creation value reads as.
     */
    private int contentVersion;
    private long questionCreated;
    private String questionsId = "";
    private String questionsName = "";
    /**
     * questionsOrder is a String, so sorting on it as text puts "10" before "9"; numeric order
     * needs parsing first.
     */
    private String questionsOrder = "";
    private String questionsBookname = "";
    private String questionsShortDes = "";
    private String questionsChaptername = "";
    private String questionsSearchKey = "";
    private String isHtml = "";
    private String videoUrl = "";
    private String isBookmark = "";
    private String isRead = "";
    private String isHistory = "";
    private String imageUrl = "";
    private String notificationStatus = "";
    private String type = "";
    private String quickLinkUrl = "";

    public int getContentVersion() {
        return contentVersion;
    }

    public void setContentVersion(int contentVersion) {
        this.contentVersion = contentVersion;
    }

    /**
     * questionCreated is a long with no unit stated here; its scale is set by whoever supplies it.
     */
    public long getQuestionCreated() {
        return questionCreated;
    }

    public void setQuestionCreated(long questionCreated) {
        this.questionCreated = questionCreated;
    }

    public String getQuickLinkUrl() {
        return quickLinkUrl;
    }

    public void setQuickLinkUrl(String quickLinkUrl) {
        this.quickLinkUrl = quickLinkUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getIsBookmark() {
        return isBookmark;
    }

    public void setIsBookmark(String isBookmark) {
        this.isBookmark = isBookmark;
    }

    public String getQuestionsName() {
        return questionsName;
    }

    public void setQuestionsName(String questionsName) {
        this.questionsName = questionsName;
    }

    public String getQuestionsId() {
        return questionsId;
    }

    public void setQuestionsId(String questionsId) {
        this.questionsId = questionsId;
    }

    public String getQuestionsOrder() {
        return questionsOrder;
    }

    public void setQuestionsOrder(String questionsOrder) {
        this.questionsOrder = questionsOrder;
    }

    public String getQuestionsBookname() {
        return questionsBookname;
    }

    public void setQuestionsBookname(String questionsBookname) {
        this.questionsBookname = questionsBookname;
    }

    public String getQuestionsShortDes() {
        return questionsShortDes;
    }

    public void setQuestionsShortDes(String questionsShortDes) {
        this.questionsShortDes = questionsShortDes;
    }

    public String getQuestionsChaptername() {
        return questionsChaptername;
    }

    public void setQuestionsChaptername(String questionsChaptername) {
        this.questionsChaptername = questionsChaptername;
    }

    public String getQuestionsSearchKey() {
        return questionsSearchKey;
    }

    public void setQuestionsSearchKey(String questionsSearchKey) {
        this.questionsSearchKey = questionsSearchKey;
    }

    public String getIsHtml() {
        return isHtml;
    }

    public void setIsHtml(String isHtml) {
        this.isHtml = isHtml;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
