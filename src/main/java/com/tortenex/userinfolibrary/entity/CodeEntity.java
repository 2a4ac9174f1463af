package com.tortenex.userinfolibrary.entity;

/**
 * Reply to a verification code request; callers read nothing from it.
 */
public final class CodeEntity {
}
