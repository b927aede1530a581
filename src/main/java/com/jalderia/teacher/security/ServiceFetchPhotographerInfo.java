/*
 * Supplies a TeacherUser through the IExecutor contract; execute sends no request and returns null
 * to its caller.
 */
package com.jalderia.teacher.security;

import com.jalderia.teacher.entity.TeacherUser;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

public class ServiceFetchPhotographerInfo implements IExecutor<TeacherUser> {

    @Override
    public TeacherUser execute() throws ExecuteException {
        TeacherUser photographerInfo = null ;
        return photographerInfo;
    }
}
