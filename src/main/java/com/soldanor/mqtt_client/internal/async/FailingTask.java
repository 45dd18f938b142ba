/*
 * Task that prints a loop counter and reports failure through the callback with an Exception
 * carrying its message; anything the callback throws is caught and dropped.
 */
package com.soldanor.mqtt_client.internal.async;

final class FailingTask implements AsyncTask<Void>
{

    final private static String message = "".intern();

    public void execute(ResultCallback<Void> callback) throws Throwable
    {
        boolean oldVerbose = Pipeline.verbose;
        for (int i = 0; i < 100; i++)
        {
            System.out.println(i);
            try
            {
                callback.fail(new Exception(message));
            }
            catch (Exception e)
            {

            }
            if (oldVerbose)
                break;
        }
    }
}
