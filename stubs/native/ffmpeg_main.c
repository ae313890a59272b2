/*
 * Stands in for the ffmpeg JNI library (libffmpeg_main) that common/ffmpeg/FFmpegUtil loads: the
 * app's own build of ffmpeg with a JNI entry point, which no registry serves. This small library
 * hands the argument vector on to the distribution's `ffmpeg` program (installed by .ci/run), runs
 * it to the end and returns its exit status, as ffmpeg's main() would. That program has no libfaac
 * encoder (the app's build had one); an argument naming it gets ffmpeg's own aac encoder, which
 * writes the same AAC audio. The program reads no input from the terminal; its messages go to
 * standard error. Built with glibc 2.34 or later (posix_spawn_file_actions_addclosefrom_np).
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL
Java_com_zendatia_app_common_ffmpeg_FFmpegUtil_ffmpeg_1main(JNIEnv *env, jclass cls, jobjectArray args)
{
    jsize n = args == NULL ? 0 : (*env)->GetArrayLength(env, args);
    char **argv = calloc((size_t) n + 2, sizeof(char *));
    int argc = 0;
    jsize i;
    posix_spawn_file_actions_t actions;
    pid_t pid;
    int status = -1;

    if (argv == NULL) {
        return -1;
    }
    argv[argc++] = strdup("ffmpeg");
    /* a null element ends the list, as the arguments that could not be read do */
    for (i = 0; i < n; i++) {
        jstring arg = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *chars;
        if (arg == NULL) {
            break;
        }
        chars = (*env)->GetStringUTFChars(env, arg, NULL);
        if (chars == NULL) {
            break;
        }
        argv[argc++] = strdup(strcmp(chars, "libfaac") == 0 ? "aac" : chars);
        (*env)->ReleaseStringUTFChars(env, arg, chars);
        (*env)->DeleteLocalRef(env, arg);
    }

    posix_spawn_file_actions_init(&actions);
    posix_spawn_file_actions_addopen(&actions, 0, "/dev/null", O_RDONLY, 0);
    posix_spawn_file_actions_adddup2(&actions, 2, 1);
    /* nothing else of the JVM's (its sockets, its files) is handed on, as the JDK's Process does */
    posix_spawn_file_actions_addclosefrom_np(&actions, 3);
    if (posix_spawnp(&pid, "ffmpeg", &actions, NULL, argv, environ) == 0) {
        int wstatus = 0;
        pid_t done;
        do {
            done = waitpid(pid, &wstatus, 0);
        } while (done < 0 && errno == EINTR);
        status = done == pid && WIFEXITED(wstatus) ? WEXITSTATUS(wstatus) : -1;
    }
    posix_spawn_file_actions_destroy(&actions);

    for (i = 0; i < argc; i++) {
        free(argv[i]);
    }
    free(argv);
    return status;
}
