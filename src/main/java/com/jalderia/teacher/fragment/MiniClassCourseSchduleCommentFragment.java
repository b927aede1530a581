package com.jalderia.teacher.fragment;

public class MiniClassCourseSchduleCommentFragment {
}
