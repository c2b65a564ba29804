package com.image.singleselector;

/**
 * The listener whose dialog's close button is ShowProductionImageActivity$16$2. Which dialog it
 * opened is not known from the files, so only the type that $16$2 refers to is given.
 */
final class ShowProductionImageActivity$16
{
}
