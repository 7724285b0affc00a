package com.bridalia.vant.core.vfs.annotations;

/**
 * Exception thrown to indicate that an annotation was not found while
 * looking for it.
 */
public class AnnotationNotFoundException extends RuntimeException
{
  /**
   * Unchecked, so callers need not declare it; the message is always the same.
   */
  public AnnotationNotFoundException()
  {
    super("No Virtual Task Found");
  }
}
