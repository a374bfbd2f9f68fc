package com.solnotor.util.handlers;

/**
 * Handler to deal with problems.
 */
public interface IProblemHandler
{
    /**
     * Handle a problem.  Problem objects don't have to be Strings;
     * they can be things like Exception objects, Collections,
     * int values, etc.
     *
     * @param problem The problem to be handled.
     */
    public void handleProblem(Object problem);    
}
