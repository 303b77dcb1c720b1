/*
 * Background thread that sends one random character to a listener about every 100 ms until
 * requestStop is called. The stopped flag turns true only after the loop ends, so the return value
 * of requestStop tells the caller whether shutdown has finished.
 */
package cz.dravivia.keygen;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Trida generuje nahodne posloupnosti znaku
 * 
 * 
 */
public class KeyGenerator extends Thread
{
	private volatile boolean running;

	private volatile boolean stopped;

	private IKeyGenListener keyGenListener;

	public KeyGenerator(IKeyGenListener keyGenListenerObj)
	{
		keyGenListener = keyGenListenerObj;
		running = true;
	}

	public boolean requestStop()
	{
		running = false;
		return stopped;
	}

	public void run()
	{
		synchronized (this)
		{
			// Key material: a cryptographic generator, not a predictable one.
			Random rnd = new SecureRandom();
			while (running)
			{
				try
				{
					wait(100);
					// nextInt(180) gives 0..179, so characters range from 30 to 209.
					int generatedChar = rnd.nextInt(180) + 30;
					keyGenListener.charGenerated((char) generatedChar);
				}
				catch (InterruptedException e)
				{
					//VOID
				}
			}
		}
		stopped = true;
	}
}
