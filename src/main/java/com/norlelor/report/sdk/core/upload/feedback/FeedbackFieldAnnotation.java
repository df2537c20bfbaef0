/*
 * Annotation that tags a feedback form's String fields with the parameter names they are sent
 * under when the form is read by reflection.
 */
package com.norlelor.report.sdk.core.upload.feedback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a String field of a feedback form with the parameter name it is sent as
 * (FeedbackFormUtil.getKeyValues).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FeedbackFieldAnnotation {
    /**
     * Parameter name the annotated field's value is sent under.
     */
    String keyName();
}
