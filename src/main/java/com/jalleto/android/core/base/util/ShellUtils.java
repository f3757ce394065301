/*
 * Runs one command line in a new sh or su process by writing it to the shell's stdin followed by
 * exit, then waits and reports the exit code with whatever the shell wrote to stderr. Standard
 * output is read on a separate thread and discarded. Any exception while starting, writing or
 * waiting becomes a result of -1 carrying the exception's message.
 */
package com.jalleto.android.core.base.util;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * shell命令工具类
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    public static CommandResult execCmd(String command, boolean isRoot) {
        try {
            Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                os.write(command.getBytes());
                os.writeBytes("\nexit\n");
                os.flush();
            }
            // Both pipes are read while the command runs, so a full pipe cannot block it.
            new Thread(() -> {
                try {
                    StreamUtils.inputStream2Bytes(process.getInputStream());
                } catch (IOException ignored) {
                }
            }).start();
            String error = StreamUtils.inputStream2String(process.getErrorStream(), "UTF-8");
            int result = process.waitFor();
            return new CommandResult(result, error);
        } catch (Exception e) {
            // errorMsg is null here when the exception carries no message.
            return new CommandResult(-1, e.getMessage());
        }
    }

    public static class CommandResult {
        public int result;
        public String errorMsg;

        public CommandResult(int result, String errorMsg) {
            this.result = result;
            this.errorMsg = errorMsg;
        }
    }
}
