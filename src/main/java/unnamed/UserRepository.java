package unnamed;

import com.obmeren.pdf.function.pdf.AppDatabase;

import java.util.List;

/**
 * Passes each UserDao call straight to dao, without adding or changing anything.
 */
public final class UserRepository implements UserDao {
	public final UserDao dao;

	public UserRepository() {
		super();
		// Same result as passing bit 0 set to the two-argument constructor.
		this.dao = AppDatabase.Companion.getUserDao();
	}

	// bit 0 of defaults selects the shared database DAO instead of the given one
	public UserRepository(UserDao dao, int defaults) {
		super();
		UserDao selected;
		if ((defaults & 1) != 0) {
			selected = AppDatabase.Companion.getUserDao();
		} else {
			// With bit 0 clear, the given dao is used as is, even null.
			selected = dao;
		}
		this.dao = selected;
	}

	@Override
	public DataStream<List<SignatureEntity>> getUsers(){
		return dao.getUsers();
	}

	@Override
	public Object loadAllUsers(ResumeCallback<? super List<SignatureEntity>> continuation) {
		return this.dao.loadAllUsers(continuation);
	}

	@Override
	public void insertUsers(SignatureEntity... users) {
		this.dao.insertUsers(users);
	}

	@Override
	public void deleteUsers(SignatureEntity... users) {
		this.dao.deleteUsers(users);
	}
}
