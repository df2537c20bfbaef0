package com.norlelor.video.app.player.error;

/**
 * One rule from the "error_config_info" list. Module and code are matched as decimal strings
 * against String.valueOf of ints, so "0106" never matches 106.
 */
public class ErrorConfigInfo
{
    private String module;
    private String code;
    private String type; // restart_app 重启app

    /**
     * The no-arg constructor and setters let fastjson build instances while parsing the array.
     */
    public ErrorConfigInfo()
    {
    }

    public ErrorConfigInfo(String module, String code, String type)
    {
        this.module = module;
        this.code = code;
        this.type = type;
    }

    public String getModule()
    {
        return module;
    }

    public String getCode()
    {
        return code;
    }

    public String getType()
    {
        return type;
    }

    public void setModule(String module)
    {
        this.module = module;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        return "ErrorConfigInfo{" +
                "module='" + module + '\'' +
                ", code='" + code + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
