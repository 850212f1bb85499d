/*
 * Declares an empty public class in the model package.
 */
package model;

public class UserPathModel {

}
