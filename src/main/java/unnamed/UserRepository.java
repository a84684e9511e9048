/*
 * Forwards every UserDao call unchanged to a wrapped DAO, which is the shared DAO from
 * AppDatabase.Companion unless one is supplied.
 */
package unnamed;

import com.obmeren.pdf.function.pdf.AppDatabase;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class UserRepository implements UserDao {
	public final UserDao dao;

	public UserRepository() {
		super();
		this.dao = AppDatabase.Companion.getUserDao();
	}

	// bit 0 of defaults selects the shared database DAO instead of the given one
	public UserRepository(UserDao dao, int defaults) {
		super();
		UserDao selected;
		// Example: defaults 1 or 3 ignore the dao argument; 0 or 2 keep it, even when it is null.
		if ((defaults & 1) != 0) {
			selected = AppDatabase.Companion.getUserDao();
		} else {
			selected = dao;
		}
		this.dao = selected;
	}

	@Override
	public Flow<List<SignatureEntity>> getAllSignatures(){
		return dao.getAllSignatures();
	}

	@Override
	public Object getAllSignaturesSuspend(Continuation<? super List<SignatureEntity>> continuation) {
		// Follows the Kotlin suspend convention: the continuation is passed through and the DAO's
		// return value, a result or the suspension marker, is returned unchanged.
		return this.dao.getAllSignaturesSuspend(continuation);
	}

	@Override
	public void plus(SignatureEntity... users) {
		this.dao.plus(users);
	}

	@Override
	public void delete(SignatureEntity... users) {
		this.dao.delete(users);
	}
}
