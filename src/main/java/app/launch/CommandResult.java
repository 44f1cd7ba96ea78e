package app.launch;

/** What a shell command run by NameFilter.runCommand gave: its exit code and its standard output. */
public class CommandResult {
    /**
     * The command's exit code, by convention 0 on success.
     */
    public final int exitCode;
    public final String output;

    public CommandResult(int exitCode, String output) {
        this.exitCode = exitCode;
        this.output = output;
    }
}
