/*
 * Read-only user profile, built by a single constructor call that takes eleven values in a fixed
 * order and then exposes them through getters. Category, university and faculty are held as
 * integer ids, not as objects, so a name such as a Faculty's must be looked up elsewhere.
 */
package com.example.doubleinf.models;

public class User {
    private int id;
    private String fullName;
    private int categoryId;
    private int universityId;
    private int enrollmentYear;
    private int facultyId;
    private String groupNumber;
    private String phone;
    private String email;
    private String login;
    private boolean isPaid;

    /**
     * Arguments are positional and neighbours share types: four ints in a row (categoryId,
     * universityId, enrollmentYear, facultyId) and four Strings from groupNumber on. Swapping two
     * of them still compiles, so keep every call site in exactly this order.
     */
    public User(int id, String fullName, int categoryId, int universityId,
                int enrollmentYear, int facultyId, String groupNumber,
                String phone, String email, String login, boolean isPaid) {
        this.id = id;
        this.fullName = fullName;
        this.categoryId = categoryId;
        this.universityId = universityId;
        this.enrollmentYear = enrollmentYear;
        this.facultyId = facultyId;
        this.groupNumber = groupNumber;
        this.phone = phone;
        this.email = email;
        this.login = login;
        this.isPaid = isPaid;
    }

    // Getters
    public int getId() { return id; }
    public String getFullName() { return fullName; }
    public int getCategoryId() { return categoryId; }
    public int getUniversityId() { return universityId; }
    public int getEnrollmentYear() { return enrollmentYear; }
    public int getFacultyId() { return facultyId; }
    public String getGroupNumber() { return groupNumber; }
    public String getPhone() { return phone; }
    public String getEmail() { return email; }
    public String getLogin() { return login; }
    /**
     * Reflects only the value passed to the constructor; it is separate from the paid flag stored
     * by SharedPreferencesManager.
     */
    public boolean isPaid() { return isPaid; }
}
