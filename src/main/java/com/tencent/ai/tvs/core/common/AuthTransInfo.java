/*
 * Serializable pair of strings holding a code challenge and its challenge method as public mutable
 * fields.
 */
package com.tencent.ai.tvs.core.common;

import java.io.Serializable;

public class AuthTransInfo implements Serializable {
    private static final long serialVersionUID = -3105478690499982338L;

    /**
     * codeChallengeMethod
     */
    public String codeChallengeMethod;

    /**
     * codeChallenge
     */
    public String codeChallenge;

    @Override
    public String toString() {
        // Prints the challenge before its method, the reverse of the field order.
        return "AuthAcctInfo codeChallenge = " + codeChallenge +
                ", codeChallengeMethod = " + codeChallengeMethod;
    }
}
