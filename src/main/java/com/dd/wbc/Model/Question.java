/*
 * Holds one question as an integer id and its text, plus the answer text given for it, all set and
 * read through plain accessors.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

public class Question implements iCannPayObject {

    private int id;
    private String text;
    private String answerText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
