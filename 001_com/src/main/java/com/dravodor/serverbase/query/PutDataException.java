package com.dravodor.serverbase.query;

/** The client could not take the data a server command handed to it. */
public class PutDataException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PutDataException(String message)
    {
        super(message);
    }
}
