/*
 * Parcelable holder for a single progress string. It is built through a subclass builder that
 * validates the value against the began/ended constants plus whatever legalProgresses adds, while
 * unparceling restores the string without any check.
 */
package com.calrorex.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseProgress implements Parcelable {

    public static final Creator<BaseProgress> CREATOR = new BaseProgressCreator();

    public static final String PROGRESS_BEGAN = "began";
    public static final String PROGRESS_ENDED = "ended";

    private String progress;

    /**
     * Restores the written string as is, with no validation.
     */
    protected BaseProgress(Parcel parcel) {
        progress = parcel.readString();
    }

    protected BaseProgress(GenericBuilder builder) {
        progress = builder.progress;
        checkProgress(progress);
    }

    /**
     * Accepts "began", "ended", or any non-null entry of legalProgresses. Anything else, including
     * null, throws IllegalArgumentException naming the runtime class.
     */
    private void checkProgress(String progress) {
        if (PROGRESS_BEGAN.equals(progress) || PROGRESS_ENDED.equals(progress)) {
            return;
        }

        for (String legalProgress : legalProgresses()) {
            if (legalProgress != null && legalProgress.equals(progress)) {
                return;
            }
        }

        throw new IllegalArgumentException("Illegal progress. See " + getClass().getSimpleName() + ".PROGRESS_* constants.");
    }

    /**
     * Hook for subclasses to widen the accepted values; the base class allows only the two
     * constants.
     */
    protected String[] legalProgresses() {
        return new String[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(progress);
    }

    public String getProgress() {
        return progress;
    }

    /**
     * Exact, case-sensitive comparison with the held value; a null argument returns false.
     */
    public boolean inProgress(String progress) {
        return this.progress.equals(progress);
    }

    protected abstract static class GenericBuilder<T extends GenericBuilder<T>> {

        private String progress;

        public GenericBuilder(String progress) {
            this.progress = progress;
        }

        /**
         * Subclass builders implement this, reaching the protected builder constructor where
         * validation runs.
         */
        public abstract BaseProgress build();
    }
}
