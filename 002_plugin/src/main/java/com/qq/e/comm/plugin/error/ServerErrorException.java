/*
 * Checked exception that carries an integer error code along with either a message or a cause,
 * both set only through its constructors.
 */
package com.qq.e.comm.plugin.error;

public final class ServerErrorException extends Exception 
{
	private int errorCode;
	
	public ServerErrorException(String message, int errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}
	
	public ServerErrorException(Throwable e, int errorCode)
	{
		super(e);
		this.errorCode = errorCode;
	}

	public final int getErrorCode() 
	{  
		return this.errorCode;
	}
}
