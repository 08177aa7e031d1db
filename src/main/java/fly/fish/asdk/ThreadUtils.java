/*
 * Runs submitted tasks on one shared pool of four threads, created lazily on the first execute
 * call.
 */
package fly.fish.asdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils
{
  private static ExecutorService executorService;

  public static void execute(Runnable runnable)
  {
    if (executorService == null)
      executorService = Executors.newFixedThreadPool(4);
    executorService.submit(runnable);
  }
}
