package com.valberen.vfxsdk.doodleengine.state;

/**
 * 状态机的帮助类
 */
public class StateHelper {

    //状态的枚举类型
    public enum State {
        /**
         * Transitions: Init to Loading or Ready; Loading to Ready or Suspend; Ready to
         * UnderOperation or Suspend; UnderOperation and Suspend back to Ready.
         */
        Init,             //初始化状态
        Loading,          //数据载入状态
        Ready,            //渲染准备状态
        UnderOperation,   //涂鸦状态
        Suspend
    };
};
