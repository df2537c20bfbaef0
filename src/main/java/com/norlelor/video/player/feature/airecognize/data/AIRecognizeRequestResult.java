package com.norlelor.video.player.feature.airecognize.data;

/**
 * Holds the outcome of one request: status (starting at 0), position, HTTP code, server code,
 * message and a typed payload.
 */
public class AIRecognizeRequestResult<T>
{
    private int status = 0;
    private long position;
    private int httpCode;
    private String code;
    private String msg;
    private T data;

    public AIRecognizeRequestResult() {}

    public T getData()
    {
        return data;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public long getPosition()
    {
        return this.position;
    }

    public void setPosition(long position)
    {
        this.position = position;
    }

    public int getHttpCode()
    {
        return httpCode;
    }

    public void setHttpCode(int httpCode)
    {
        this.httpCode = httpCode;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    @Override
    public String toString()
    {
        return "AIRecognizeRequestResult{status=" +
                this.status + ", position=" + this.position + ", httpCode=" +
                this.httpCode + ", code=" + this.code +
                ", msg=" + this.msg + ", data={" + this.data + "}}";
    }

    /**
     * Copies all metadata except data, which stays null. msg is assigned only here, from another
     * result.
     */
    public AIRecognizeRequestResult(AIRecognizeRequestResult result)
    {
        this.status = result.status;
        this.position = result.position;
        this.httpCode = result.httpCode;
        this.code = result.code;
        this.msg = result.msg;
    }
}
