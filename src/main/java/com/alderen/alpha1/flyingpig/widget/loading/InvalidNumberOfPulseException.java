package com.alderen.alpha1.flyingpig.widget.loading;

/**
 * Reports a pulse count outside 2 to 6 with a fixed message.
 */
public class InvalidNumberOfPulseException extends Exception {
    @Override
    public String getMessage() {
        return "The number of pulse must be between 2 and 6";
    }
}
