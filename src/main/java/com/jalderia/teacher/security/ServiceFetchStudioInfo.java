/*
 * Implements IExecutor for TeacherUser results; execute performs no work and gives its caller a
 * null TeacherUser.
 */
package com.jalderia.teacher.security;

import com.jalderia.teacher.entity.TeacherUser;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

public class ServiceFetchStudioInfo implements IExecutor<TeacherUser> {

    @Override
    public TeacherUser execute() throws ExecuteException {
    	
        TeacherUser studioInfo= null;
    	return studioInfo;
    	
    }
}
