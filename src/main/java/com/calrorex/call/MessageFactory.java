/*
 * Builds transport requests from a directive. A directive with an action becomes an explicit
 * request naming that action. A directive without one becomes an implicit request whose only value
 * is the directive's speech corpus. createRequest also attaches the directive as a parcelable
 * parameter, while createPlainRequest attaches none.
 */
package com.calrorex.call;

import android.text.TextUtils;

import com.calrorex.master.transport.message.parcel.ParcelImplicitRequest;
import com.calrorex.master.transport.message.parcel.ParcelParam;
import com.calrorex.master.transport.message.parcel.ParcelableParam;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.master.transport.message.parcel.ParcelRequestContext;
import com.calrorex.skill.Directive;
import com.calrorex.transport.message.Request;

import java.util.HashMap;
import java.util.Map;

public class MessageFactory {

    private MessageFactory() {
    }

    public static Request createRequest(ParcelRequestContext context, ParcelRequestConfig config,
                                        Directive directive) {
        ParcelableParam<Directive> params = ParcelableParam.create(directive);

        // TextUtils.isEmpty treats both null and zero length as empty, so either one picks the
        // implicit form.
        if (TextUtils.isEmpty(directive.getAction())) {
            Map<String, String> directiveValues = new HashMap<>();
            // A null corpus is stored as-is, since HashMap accepts null values.
            directiveValues.put("speechCorpus", directive.getCorpus());
            // The typed parameter is cast to the raw ParcelParam type that the request
            // constructors take.
            return new ParcelImplicitRequest(context, config, directiveValues, (ParcelParam) params);
        }

        return new ParcelRequest(context, config, directive.getAction(), (ParcelParam) params);
    }

    /**
     * Chooses the request type the same way as createRequest, but sends no parameter object, so
     * the directive itself is not carried.
     */
    public static Request createPlainRequest(ParcelRequestContext context,
                                             ParcelRequestConfig config,
                                             Directive directive) {
        if (TextUtils.isEmpty(directive.getAction())) {
            Map<String, String> directiveValues = new HashMap<>();
            directiveValues.put("speechCorpus", directive.getCorpus());
            return new ParcelImplicitRequest(context, config, directiveValues, null);
        }

        return new ParcelRequest(context, config, directive.getAction(), null);
    }

}
