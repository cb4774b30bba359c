package com.coloros.speechassist.engine.info;

/**
 * 错误信息
 */
public class ErrorInfo {

    /**
     * 无效的错误码，可用于默认值
     */
    public static final int INVALID_ERROR = -1;

    /**
     * 网络请求超时
     */
    public static final int SPEECH_NETWORK_TIMEOUT = 0x00010001;

    /**
     * 没有语音输入
     */
    public static final int SPEECH_NO_INPUT  = 0x00010002;

    /**
     * 未识别出结果
     */
    public static final int SPEECH_NO_MATCH = 0x00010003;

    /**
     * 语音服务异常
     */
    public static final int SPEECH_SERVICE_EXPECTION = 0x00010004;

    /**
     * 设备被占用
     */
    public static final int SPEECH_DEVICE_OCCUPIED = 0x00010005;

    /**
     * 语音服务不可访问
     */
    public static final int SPEECH_SERVICE_EXCEPTION_UNACCESS = 0x00010006;

    /**
     * 语音识别器未初始化
     */
    public static final int SPEECH_RECOGNIZER_NOT_INIT = 0x00010007;

    /**
     * 语音输入超时
     */
    public static final int SPEECH_INPUT_TIMEOUT = 0x00010008;

    /**
     * 语音引擎繁忙
     */
    public static final int SPEECH_ENGINE_BUSY = 0x00010009;

    /**
     * 不支持的操作
     */
    public static final int SPEECH_UNSUPPORTED_OPERATION = 0x0001000A;

    /**
     * 语音录音太短
     */
    public static final int SPEECH_RECORD_TOO_SHORT = 0x00002B5E;
}
