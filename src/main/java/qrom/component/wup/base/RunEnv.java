/*
 * Process-wide holder for the current run environment, which starts at IDC. The field is volatile
 * so other threads see updates, and null updates are ignored.
 */
package qrom.component.wup.base;

/**
 * 当前WUP运行环境（进程内单件），默认正式环境IDC
 */
public class RunEnv {
    private static final RunEnv instance = new RunEnv();

    private volatile RunEnvType envType = RunEnvType.IDC;

    public static RunEnv get() {
        return instance;
    }

    public RunEnvType getEnvType() {
        return envType;
    }

    public void setEnvType(RunEnvType envType) {
        if (envType != null) {
            this.envType = envType;
        }
    }
}
