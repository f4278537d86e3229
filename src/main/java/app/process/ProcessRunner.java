package app.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ProcessRunner {

  private static String s;

  static {
    if (getLastInput() != null) {
      setLastInput("");
    }
  }

  public String runCommand(CommandSpec cs) throws IOException {
    try {
      ProcessBuilder pb = new ProcessBuilder(cs.getArgumentSupplier().getItems());
      pb.redirectErrorStream(true);
      Process p = pb.start();
      if (p.waitFor() == 0) {
        return null;
      }
      return readOutput(p);
    } catch (InterruptedException e) {
      return null;
    }
  }

  public String runCommandIgnoringExit(CommandSpec cs) throws IOException {
    try {
      ProcessBuilder pb = new ProcessBuilder(cs.getArgumentSupplier().getItems());
      pb.redirectErrorStream(true);
      Process p = pb.start();
      p.waitFor(); // ignoring the exit code!
      return readOutput(p);
    } catch (InterruptedException e) {
      return null;
    }
  }

  private String readOutput(Process process) throws IOException {
    StringBuilder sb = new StringBuilder();
    BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
    for (;;) {
      String s = br.readLine();
      if (s == null) {
        break;
      }
      sb.append(s);
    }
    return sb.toString();
  }

  public static void setLastInput(String s) {
    ProcessRunner.s = s;
  }

  public static String getLastInput() {
    return s;
  }

}
