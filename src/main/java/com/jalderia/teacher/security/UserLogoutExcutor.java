/*
 * Generic executor whose type variable is named EduCommResponse; execute does no work and returns
 * null of that type.
 */
package com.jalderia.teacher.security;

import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

public class UserLogoutExcutor<EduCommResponse> implements IExecutor<EduCommResponse>
{
    @Override
    public EduCommResponse execute() throws ExecuteException
    {
    	EduCommResponse response = null ;
        return response;
    }
}
