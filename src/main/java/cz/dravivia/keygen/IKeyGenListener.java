/*
 * Callback that receives each character KeyGenerator produces, on the generator's own thread.
 */
package cz.dravivia.keygen;

public interface IKeyGenListener
{
	public void charGenerated(char generated);
}
