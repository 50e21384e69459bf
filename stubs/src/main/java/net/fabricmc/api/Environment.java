// Stand-in for Fabric Loader: marks a class as client or server only (the stand-in runs both sides in one process).
package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Environment {
    EnvType value();
}
