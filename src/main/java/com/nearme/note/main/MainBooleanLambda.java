package com.nearme.note.main;

import com.nearme.note.main.todo.TodoFragment;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt___SequencesKt$minus$4;

public final class MainBooleanLambda implements Function1 {
    public final int kind;
    public final Object target;

    public MainBooleanLambda(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return MainActivity.onBooleanStateChanged((MainActivity) this.target, (Boolean) obj);
            case 1:
                return TodoFragment.onTodoStateChanged((TodoFragment) this.target, (Boolean) obj);
            case 2:
                CountDownLatch latch = (CountDownLatch) this.target;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // The latch is counted down before the value is inspected, so a thread waiting on
                // it is released on true and false alike; both paths then return Unit.
                latch.countDown();
                if (!booleanValue) {
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                return SequencesKt___SequencesKt$minus$4.a(obj, (List) this.target);
        }
    }
}
