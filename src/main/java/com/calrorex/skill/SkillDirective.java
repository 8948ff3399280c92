/*
 * Describes one call a skill exposes: its parent component, path and description, which CallInfo
 * holds, plus retain, pause and stop flags, an optional speech context and a corpus list.
 * Instances cross processes as Parcelables. writeToParcel appends these fields after the CallInfo
 * data, and the Parcel constructor reads them back in the same order. The public constructor never
 * sets the corpus list, so it stays null until setCorpusList or unparcelling supplies one. Once
 * set, it is held as an unmodifiable view.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calrorex.component.CallInfo;
import com.calrorex.component.ComponentInfo;
import com.calrorex.component.StringResource;

import java.util.Collections;
import java.util.List;

public class SkillDirective extends CallInfo implements Parcelable {

    private boolean retainCall;
    private boolean triggerPause;
    private boolean triggerStop;
    private String speechContext;
    private List<String> corpusList;

    public SkillDirective(ComponentInfo parentComponent,
                          String path,
                          StringResource description,
                          boolean retainCall,
                          boolean triggerPause,
                          boolean triggerStop,
                          String speechContext) {

        super(parentComponent, path, description);
        this.retainCall = retainCall;
        this.triggerPause = triggerPause;
        this.triggerStop = triggerStop;
        this.speechContext = speechContext;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: CallInfo data, three flag
     * bytes, speech context, then corpus list. Reordering either side corrupts every later field.
     */
    SkillDirective(Parcel input) {
        super(input);
        retainCall = input.readByte() != 0;
        triggerPause = input.readByte() != 0;
        triggerStop = input.readByte() != 0;
        speechContext = input.readString();
        corpusList = input.createStringArrayList();

        if (corpusList != null) {
            corpusList = Collections.unmodifiableList(corpusList);
        }
    }

    public boolean isRetainCall() {
        return retainCall;
    }

    public boolean isContextCall() {
        // A null speech context and an empty one both count as no context, so a directive built
        // with "" reports false.
        return !TextUtils.isEmpty(speechContext);
    }

    public String getSpeechContext() {
        return speechContext;
    }

    public boolean isPauseCall() {
        return triggerPause;
    }

    public boolean isStopCall() {
        return triggerStop;
    }

    public List<String> getCorpusList() {
        return corpusList;
    }

    public void setCorpusList(List<String> corpusList) {
        // A null argument is ignored and keeps the previous list rather than clearing it. A
        // non-null list is wrapped, not copied, so later changes to the caller's list show through
        // the view.
        if (corpusList != null) {
            this.corpusList = Collections.unmodifiableList(corpusList);
        }
    }

    @Override
    public String toString() {
        return "SkillDirective{" +
                "retain=" + retainCall +
                ", triggerPause=" + triggerPause +
                ", triggerStop=" + triggerStop +
                // 避免因 ComponentInfo 导致循环引用的问题
                ", parentComponent=" + getParentComponent().getName() +
                ", path='" + getPath() + '\'' +
                ", speechContext='" + getSpeechContext() + '\'' +
                ", description=" + getDescription() +
                ", corpusList=" + corpusList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        super.writeToParcel(output, flags);

        output.writeByte((byte) (retainCall ? 1 : 0));
        output.writeByte((byte) (triggerPause ? 1 : 0));
        output.writeByte((byte) (triggerStop ? 1 : 0));
        output.writeString(speechContext);
        output.writeStringList(corpusList);
    }

    public static final Creator<SkillDirective> CREATOR = new SkillDirectiveCreator();
}
