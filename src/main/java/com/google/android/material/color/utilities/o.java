/*
 * Maps one argument to a result by switching on the int fixed at construction, so one class can
 * serve as several unrelated java.util.function.Function values. Codes 0 to 4 pass a DynamicScheme
 * to static MaterialDynamicColors helpers. Code 5 passes a DictConfig to DictManager.createDict, 6
 * returns a Pair's key as a GraphicsShape, 7 passes a Character to DaitchMokotoffSoundex, and any
 * other code formats a Path.
 */
package com.google.android.material.color.utilities;

import com.oplus.dmp.sdk.analyzer.local.dict.manager.DictManager;
import com.oplus.dmp.sdk.common.dict.DictConfig;
import com.galnolia.calculator.ink.graphics.GraphicsShape;
import com.galnolia.calculator.ink.util.Pair;

import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.codec.language.DaitchMokotoffSoundex;

public final class o implements Function {
    /**
     * Picks the branch in apply; any value outside 0 to 7, negatives included, reaches the Path
     * branch.
     */
    public final int id;

    public o(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.z1((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.e1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.G0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.r0((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.D0((DynamicScheme) obj);
            case 5:
                return DictManager.createDict((DictConfig) obj);
            case 6:
                return (GraphicsShape) ((Pair) obj).getKey();
            case 7:
                return DaitchMokotoffSoundex.c((Character) obj);
            default:
                // Objects.toString gives the text "null" for a null Path instead of throwing.
                return Objects.toString((Path) obj);
        }
    }
}
