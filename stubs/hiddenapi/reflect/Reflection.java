/*
 * Stand-in for the hidden-API bypass library (FreeReflection, not served): looks up the VM
 * runtime and its setHiddenApiExemptions method by reflection; both stay null where they can't
 * be had.
 */
package hiddenapi.reflect;

import java.lang.reflect.Method;

public class Reflection {

    public static Object runtime;
    public static Method exemptMethod;

    static {
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            runtime = vmRuntime.getDeclaredMethod("getRuntime").invoke(null);
            exemptMethod = vmRuntime.getDeclaredMethod("setHiddenApiExemptions", String[].class);
        } catch (Throwable e) {
            runtime = null;
            exemptMethod = null;
        }
    }
}
