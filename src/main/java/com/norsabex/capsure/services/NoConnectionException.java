/*
 * Checked exception that carries only a message.
 */
package com.norsabex.capsure.services;

public class NoConnectionException extends Exception
{
    public NoConnectionException(String message)
    {
        super(message);
    }
}
