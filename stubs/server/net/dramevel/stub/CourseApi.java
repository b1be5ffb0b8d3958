package net.dramevel.stub;

/**
 * My-courses paths (my courses, live calendar, live-room parameters, handouts, progress) of the API stand-in; filled by the download part.
 */
public class CourseApi {

    static void register(ApiServer server) {
    }
}
