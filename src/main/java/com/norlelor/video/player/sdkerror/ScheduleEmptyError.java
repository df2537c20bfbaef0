package com.norlelor.video.player.sdkerror;

/**
 * Fixed error with code 1001 and inherited module 501. The message and error info return the same
 * text.
 */
public class ScheduleEmptyError extends SdkErrorBase
{

    @Override
    public int getCode()
    {
        return 1001;
    }

    @Override
    public String getMessage()
    {
        return "\u5F53\u524D\u65F6\u6BB5\u65E0\u8282\u76EE\u5B89\u6392";
    }

    @Override
    public String getErrorInfo(){
        return "\u5F53\u524D\u65F6\u6BB5\u65E0\u8282\u76EE\u5B89\u6392";
    }

}
